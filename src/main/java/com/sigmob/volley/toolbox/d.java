package com.sigmob.volley.toolbox;

import com.android.volley.VolleyError;

/**
 * One download: from address a, of kind b, to the file c. With h set, a file already at c is
 * taken as done and not fetched again. After a failure, i holds the error.
 */
public class d {
    public String a;
    public e b = e.OTHER;
    public String c;
    public boolean h = true;
    public VolleyError i;
}
