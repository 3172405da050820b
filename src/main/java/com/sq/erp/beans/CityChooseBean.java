/*
 * Holds a title and id; Gson fills title from whichever of the keys title, pro, city or area is
 * present.
 */
package com.sq.erp.beans;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CityChooseBean<T> {

    @SerializedName(value = "title", alternate = {"pro", "city", "area"})
    private T title;
    private T id;

    /**
     * Returns the field's text with square brackets removed, e.g. [a, b] gives a, b; a null title
     * throws.
     */
    public T getTitle() {
        new Gson();
        return (T) title.toString().replace("[", "").replace("]", "");
    }

    public T getId() {
        return (T) id.toString().replace("[", "").replace("]", "");
    }

    public void setTitle(T title) {
        this.title = title;
    }

    public void setId(T id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "CityChooseBean{" +
                "title=" + getTitle() +
                ", id=" + getId() +
                '}';
    }
}
