// Stand-in for noober BackgroundLibrary (com.noober.background), written for this project because
// the real library is not served by any package registry. The layouts here use no bl_* attributes,
// so no LayoutInflater factory is installed.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {

    public static void inject(Context context) {
    }
}
