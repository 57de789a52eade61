/*
 * Declares two Retrofit GET endpoints that return a Posts page, one for all posts and one filtered
 * by category slug; each sends fixed cache and user-agent headers.
 */
package com.pellenix.pellenix.service;

import com.pellenix.pellenix.model.Posts;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface PostService {
    @Headers({
            "Cache-Control: max-age=640000",
            "User-Agent: NewsClient"
    })
    @GET("get_posts/")
    Call<Posts> getPosts(@Query("page") int pageIndex);


    /**
     * slug and page become query parameters, as in slug=news&page=2.
     */
    @Headers({
            "Cache-Control: max-age=640000",
            "User-Agent: NewsClient"
    })
    @GET("get_category_posts/")
    Call<Posts> getCategoryPosts(@Query("slug") String slug, @Query("page") int pageIndex);

}
