/*
 * Holds one song with getters only for the backend's fields and setters only for the two states
 * the client changes, the chosen option and isPlay.
 */
package com.midaza.shortvideo.greathit;

import java.io.Serializable;

/**
 * A song of the guessing game and the practice list, as the backend sends it, with the option the
 * player chose (0 none, 1 first, 2 second) and whether it is playing.
 */
public class VideoBean implements Serializable {

    private int id;
    private String title;
    private String songValue;
    private String sourceUrl;
    private String options;
    private String answer;
    /**
     * Stored under a name other than its accessors use: isAnswer reads it and setAnswer writes it,
     * and it starts at 0.
     */
    private int chosen;
    /**
     * Starts false, and only setPlay changes it.
     */
    private boolean isPlay;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSongValue() {
        return songValue;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getOptions() {
        return options;
    }

    /** The right option's text. */
    public String getAnswer() {
        return answer;
    }

    /** The option chosen: 0 none yet, 1 the first, 2 the second. */
    public int isAnswer() {
        return chosen;
    }

    public void setAnswer(int chosen) {
        this.chosen = chosen;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
