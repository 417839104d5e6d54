/* Stand-in for the Amazon in-app purchasing porting library (billing_amazon): item kinds. */
package com.android.porting.common.billing_amazon;

public enum Managed {
    MANAGED, UNMANAGED
}
