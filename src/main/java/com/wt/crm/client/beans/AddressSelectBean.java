/*
 * Models one pickable address entry. Gson fills title from any of four keys, and both getters
 * return the stored value's text with square brackets removed.
 */
package com.wt.crm.client.beans;

import com.google.gson.annotations.SerializedName;

public class AddressSelectBean<T> {
    //    title在服务器可能是"title"/"pro"/"city"/"area"
    @SerializedName(value = "title", alternate = {"pro", "city", "area"})
    private T title;
    private T id;

    public T getTitle() {
        // A toString() of "[Hebei]" becomes "Hebei". The cast back to T is unchecked, and title
        // must be non-null here.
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
