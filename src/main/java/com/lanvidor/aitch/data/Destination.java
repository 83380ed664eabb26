/*
 * Holds one destination number as its name; Destinations builds these from column 0 of its table.
 */
package com.lanvidor.aitch.data;

/**
 * A test destination, named by its number in international digits.
 */
public class Destination
{
    private String _name;

    public Destination(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }
}
