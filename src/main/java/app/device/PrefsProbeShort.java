package app.device;

public class PrefsProbeShort extends ProbeMarkers.ProcessMarker {}
