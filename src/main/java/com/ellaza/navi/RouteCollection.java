/*
 * Holds up to four RouteBase wrappers built from native handles, with num recording how many slots
 * are filled.
 */
package com.ellaza.navi;

public class RouteCollection {
    
    private static final int MAX_ROUTE_NUMBER = 4;

    public int num;
    public RouteBase[] routes;
    
    @SuppressWarnings("unused")
    private RouteCollection(final long routeBase0,
            final long routeBase1,
            final long routeBase2,
            final long routeBase3,
            final int routeBaseNumber) {
        num = routeBaseNumber;
        routes = new RouteBase[MAX_ROUTE_NUMBER];
        long[] routeBase = new long[MAX_ROUTE_NUMBER];
        routeBase[0] = routeBase0;
        routeBase[1] = routeBase1;
        routeBase[2] = routeBase2;
        routeBase[3] = routeBase3;
        // Slots from routeBaseNumber upward stay null, and routeBaseNumber must lie between 0 and
        // 4 for the loop to stay inside both arrays.
        for (int i = 0; i < routeBaseNumber; ++i) {
            routes[i] = new RouteBase(routeBase[i]);
        }
    }
    
}
