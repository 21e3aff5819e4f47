// Stand-in for com.google.ads.mediation.AbstractAdViewAdapter (Google Mobile Ads SDK mediation adapter, not served):
// only its type is named (FullScreenListener's mediation kind).
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
