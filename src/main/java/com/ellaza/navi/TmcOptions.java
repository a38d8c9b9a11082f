/*
 * Mutable holder for three traffic-information settings, a reroute switch and two interval values,
 * with a toString that prints each field by name.
 */
package com.ellaza.navi;

public class TmcOptions {
	public boolean enableTmcReroute;
	public int rerouteCheckInterval;
	public int routeColorUpdateInterval;
	
	public TmcOptions(boolean enableTmcReroute, int rerouteCheckInterval, int routeColorUpdateInterval) {
		this.enableTmcReroute = enableTmcReroute;
		this.rerouteCheckInterval = rerouteCheckInterval;
		this.routeColorUpdateInterval = routeColorUpdateInterval;
	}

	/**
	 * For example, true, 60 and 30 print as TmcOptions [enableTmcReroute=true,
	 * rerouteCheckInterval=60, routeColorUpdateInterval=30].
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TmcOptions [enableTmcReroute=");
		builder.append(enableTmcReroute);
		builder.append(", rerouteCheckInterval=");
		builder.append(rerouteCheckInterval);
		builder.append(", routeColorUpdateInterval=");
		builder.append(routeColorUpdateInterval);
		builder.append("]");
		return builder.toString();
	}
	
}
