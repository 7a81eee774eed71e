// Stand-in for the Facebook Audience Network SDK: the common type of its ads, no ad is ever served.
package com.facebook.ads;

public interface Ad {
}
