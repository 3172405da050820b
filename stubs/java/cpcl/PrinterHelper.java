// Stand-in for the HPRT CPCL printer SDK (cpcl.PrinterHelper), written for this project because the
// real library can't be had or can't run on the JVM host. No printer is driven: the CPCL commands
// of a label are collected into a page buffer, and Print() finishes the label as a successful
// print would.
package cpcl;

import java.util.ArrayList;
import java.util.List;

public class PrinterHelper {
    public static final String LEFT = "LEFT";
    public static final String CENTER = "CENTER";
    public static final String RIGHT = "RIGHT";
    public static final String TEXT = "TEXT";

    private static final StringBuilder page = new StringBuilder();
    private static int paperType;

    public static int papertype_CPCL(int type) {
        paperType = type;
        return 0;
    }

    public static int papertype_CPCL_TWO(int type) {
        paperType = type;
        return 0;
    }

    public static int printAreaSize(String offset, String horizontalRes, String verticalRes, String height, String quantity) {
        page.setLength(0);
        return command("! " + offset + " " + horizontalRes + " " + verticalRes + " " + height + " " + quantity);
    }

    public static int PageWidth(String width) {
        return command("PW " + width);
    }

    public static int Align(String align) {
        return command(align);
    }

    public static int SetBold(String bold) {
        return command("SETBOLD " + bold);
    }

    public static int Text(String command, String font, String size, String x, String y, String text) {
        return command(command + " " + font + " " + size + " " + x + " " + y + " " + text);
    }

    public static int Line(String x0, String y0, String x1, String y1, String width) {
        return command("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    /**
     * Writes the text as TEXT lines wrapped to the width, one line height apart from y.
     */
    public static int AutLine(String x, String y, int width, int size, boolean bold, boolean reverse, String text) {
        int top = Integer.parseInt(y.trim());
        int lineHeight = lineHeight(size);
        if (bold) {
            SetBold("1");
        }
        List<String> lines = wrap(text, width, size);
        for (int i = 0; i < lines.size(); i++) {
            Text(TEXT, String.valueOf(size), "0", x, String.valueOf(top + i * lineHeight), lines.get(i));
        }
        if (bold) {
            SetBold("0");
        }
        return 0;
    }

    /**
     * The height the text takes when wrapped to the width: its line count times the line height.
     */
    public static int getAutLineHeight(String x, String y, int width, int size, boolean bold, boolean reverse, String text) {
        return wrap(text, width, size).size() * lineHeight(size);
    }

    public static int Print() {
        command("PRINT");
        page.setLength(0);
        return 0;
    }

    private static int command(String line) {
        page.append(line).append("\r\n");
        return 0;
    }

    private static int lineHeight(int size) {
        return size == 4 ? 48 : 24;
    }

    /**
     * Full-width characters (CJK) are as wide as a line is high, the others half of that.
     */
    private static List<String> wrap(String text, int width, int size) {
        List<String> lines = new ArrayList<>();
        String value = text == null ? "" : text;
        int full = lineHeight(size);
        StringBuilder line = new StringBuilder();
        int used = 0;
        for (int i = 0; i < value.length(); ) {
            int codePoint = value.codePointAt(i);
            int charWidth = codePoint < 0x80 ? full / 2 : full;
            if (used + charWidth > width && line.length() > 0) {
                lines.add(line.toString());
                line.setLength(0);
                used = 0;
            }
            line.appendCodePoint(codePoint);
            used += charWidth;
            i += Character.charCount(codePoint);
        }
        lines.add(line.toString());
        return lines;
    }
}
