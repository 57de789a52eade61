/*
 * Holds one post's title, set by Gson from the "title" field.
 */
package com.pellenix.pellenix.model;

/**
 * One post of the JSON API, read by Gson; the list row shows its title.
 */
public class Post {
    private String title;

    public String getTitle() {
        return title;
    }
}
