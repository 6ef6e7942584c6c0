/*
 * Empty subclass of ProbeMarkers.ProcessMarker that declares nothing further.
 */
package app.device;

public class BatteryProbeShort extends ProbeMarkers.ProcessMarker {}
