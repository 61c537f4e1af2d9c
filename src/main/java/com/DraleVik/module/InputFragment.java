/*
 * Account fragment that subclasses complete by accepting one submitted string value.
 */
package com.DraleVik.module;

public abstract class InputFragment extends BaseAccountFragment {
    public abstract void submitInput(String value);
}
