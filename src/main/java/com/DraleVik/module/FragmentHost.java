/*
 * Activity contract for tracking which account fragment is currently in front; null means none.
 */
package com.DraleVik.module;

public interface FragmentHost {
    void setFragment(BaseAccountFragment fragment);
}
