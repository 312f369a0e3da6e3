package com.ixmenex.starvue.UtilityClasses;

/**
 * A person from TMDB; the favourites grid also shows movies and TV shows through it, with the
 * title as name and the poster as profile path.
 */
public class PeopleDetail {
    /**
     * In the favourites grid, id is a movie or show id, so its meaning depends on which list
     * filled it.
     */
    private String id, name, profile_path;
    private String biography, birthday, homepage, place_of_birth;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A path only; whoever shows it joins it to the image base URL.
     */
    public String getProfile_path() {
        return profile_path;
    }

    public void setProfile_path(String profile_path) {
        this.profile_path = profile_path;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setPlace_of_birth(String place_of_birth) {
        this.place_of_birth = place_of_birth;
    }
}
