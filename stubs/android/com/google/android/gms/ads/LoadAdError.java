// Stand-in for Google Mobile Ads (not served by a registry): a load error (never produced, every request fills).
package com.google.android.gms.ads;

public class LoadAdError {
}
