package app.device;

public class PrefsProbeLong extends ProbeMarkers.SimMarker {}
