/* Stand-in for the porting library's news blast listener (NewsBlastListener); nothing in this
   project calls it, so it has no methods. */
package com.android.porting.common.newsblast;

public interface NewsBlastListener {
}
