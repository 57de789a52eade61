/*
 * Wraps the reply; Gson leaves posts null if the field is absent.
 */
package com.pellenix.pellenix.model;

import java.util.List;

/**
 * The API's reply: {"posts": [...]}.
 */
public class Posts {
    private List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }
}
