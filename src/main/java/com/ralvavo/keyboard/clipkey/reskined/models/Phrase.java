/*
 * Plain data holder for one phrase: its text, an enabled flag, a lastUsage timestamp and a
 * position index. Only lastUsage has no setter, so it stays fixed once the object is built.
 */
package com.ralvavo.keyboard.clipkey.reskined.models;

public class Phrase {
    private String phrase_text;
    private boolean enabled;
    private long lastUsage;
    /**
     * Not set by the constructor, so it stays 0 until setPosition is called.
     */
    private int position = 0;
    public Phrase(String phrase_text, boolean enabled, long lastUsage) {
        this.phrase_text = phrase_text;
        this.enabled = enabled;
        this.lastUsage = lastUsage;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getLastUsage() {
        return lastUsage;
    }

    public String getPhrase_text() {
        return phrase_text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPhrase_text(String phrase_text) {
        this.phrase_text = phrase_text;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
