/*
 * Declares an empty class with no fields or methods.
 */
package com.soltavan.sunfinder.data;

public class SunDataHolder
{
}
