/*
 * Mutable holder filled through setters and read back by the adapters. No constructor sets
 * anything, so an unset field reads as null, or as 0 for the rating.
 */
package com.ixmenex.starvue.UtilityClasses;

/**
 * One item of a TMDB answer or of a Parse review: a poster, a cast or crew member, a backdrop or a
 * review, each screen filling the fields it shows.
 */
public class MovieDetail {
    /**
     * PosterAdapter fills these three from each TMDB result; it keeps the vote average as the text
     * of the JSON value.
     */
    private String id, poster_path, vote_average;
    private String castandCrewInfo, cast_character_name, cast_name, castId;
    private String director, director_photo, directorId;
    /**
     * Holds only the path part; BackdropAdapter puts the TMDB image base and the w500 size in
     * front of it.
     */
    private String backdrop_paths;
    private String reviewAuthor, reviewContent, reviewDate;
    /**
     * A primitive, so it stays 0 when a review sets no rating.
     */
    private float reviewRating;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returned as stored. PosterAdapter appends it to the w185 image base, so a null here ends the
     * URL in the text null.
     */
    public String getPoster_path() {
        return poster_path;
    }

    public void setPoster_path(String poster_path) {
        this.poster_path = poster_path;
    }

    /**
     * Text as read from TMDB, for example "7.5". It is never parsed to a number and is shown after
     * a star.
     */
    public String getVote_average() {
        return vote_average;
    }

    public void setVote_average(String vote_average) {
        this.vote_average = vote_average;
    }

    public String getCastandCrewInfo() {
        return castandCrewInfo;
    }

    public void setCastandCrewInfo(String castandCrewInfo) {
        this.castandCrewInfo = castandCrewInfo;
    }

    public void setCast_character_name(String cast_character_name) {
        this.cast_character_name = cast_character_name;
    }

    public void setCast_name(String cast_name) {
        this.cast_name = cast_name;
    }

    public String getCastId() {
        return castId;
    }

    public void setCastId(String castId) {
        this.castId = castId;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getDirector_photo() {
        return director_photo;
    }

    public void setDirector_photo(String director_photo) {
        this.director_photo = director_photo;
    }

    public String getDirectorId() {
        return directorId;
    }

    public void setDirectorId(String directorId) {
        this.directorId = directorId;
    }

    /**
     * BackdropAdapter reads this for each cell.
     */
    public String getBackdrop_paths() {
        return backdrop_paths;
    }

    public void setBackdrop_paths(String backdrop_paths) {
        this.backdrop_paths = backdrop_paths;
    }

    public String getReviewAuthor() {
        return reviewAuthor;
    }

    public void setReviewAuthor(String reviewAuthor) {
        this.reviewAuthor = reviewAuthor;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    /**
     * A float, so it can hold a fractional rating such as 3.5.
     */
    public float getReviewRating() {
        return reviewRating;
    }

    public void setReviewRating(float reviewRating) {
        this.reviewRating = reviewRating;
    }
}
