/*
 * Empty subclass of ProbeMarkers.SimMarker; it adds no members of its own.
 */
package app.device;

public class AppProbeLong extends ProbeMarkers.SimMarker {}
