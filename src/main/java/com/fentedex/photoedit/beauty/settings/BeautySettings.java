/*
 * Mutable holder for a public label and an enabled flag.
 */
package com.fentedex.photoedit.beauty.settings;

public class BeautySettings
{
    public String label;
    public boolean enabled;
    
    public BeautySettings() {}
}
