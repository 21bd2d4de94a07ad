package com.norreria.demo.adapter.item;

/**
 * One light output row: its name, whether it is on, its on/off label and its dimmer level.
 */
public class LightOnOff {

    private String name;
    private boolean enabled;
    private String status;
    private int level;

    public LightOnOff(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
