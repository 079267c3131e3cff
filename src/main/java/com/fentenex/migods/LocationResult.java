/*
 * A callback type whose subclasses decide what to do with a Location.
 */
package com.fentenex.migods;

import android.location.Location;

public abstract class LocationResult 
{
    public abstract void gotLocation(Location location);
    LocationResult locationResult;

}
