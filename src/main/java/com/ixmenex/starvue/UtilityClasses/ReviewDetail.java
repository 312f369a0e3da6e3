/*
 * Plain holder for one review row: the reviewed title's id and name, the text, a date string and a
 * float rating.
 */
package com.ixmenex.starvue.UtilityClasses;

/**
 * One of the user's own reviews from Parse; TV reviews use the movie fields too.
 */
public class ReviewDetail {
    /**
     * The date is kept as the text it was given; nothing here parses it.
     */
    private String movie_id, movie_name, review, date;
    /**
     * A primitive, so it reads 0 until it is set.
     */
    private float rating;

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
