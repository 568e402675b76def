/*
 * Holds one route step's instruction text, distance, duration and end location, each starting as
 * an empty string or a fresh object rather than null.
 */
package com.obvanor.pizzapienza.models;

public class StepModel {

    private String html_instructions = "";

    private DistanceModel distance = new DistanceModel();

    private DurationModel duration = new DurationModel();

    /**
     * Like the other fields, this is non-null by default, so the getter returns a usable object
     * until a setter replaces it.
     */
    private EndLocationModel end_location = new EndLocationModel();

    public DistanceModel getDistance() {
        return distance;
    }

    public void setDistance(DistanceModel distance) {
        this.distance = distance;
    }

    public DurationModel getDuration() {
        return duration;
    }

    public void setDuration(DurationModel duration) {
        this.duration = duration;
    }

    public EndLocationModel getEnd_location() {
        return end_location;
    }

    public void setEnd_location(EndLocationModel end_location) {
        this.end_location = end_location;
    }

    public String getHtml_instructions() {
        return html_instructions;
    }

    public void setHtml_instructions(String html_instructions) {
        this.html_instructions = html_instructions;
    }
}
