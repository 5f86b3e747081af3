/*
 * Declares an empty package-private class with no members.
 */
package com.ralnelia.prayertime.view;

class EmptyHolder
{
}
