// Replacement for LitePal's LitePalSupport (not served by Maven Central): a model that saves itself
// as a row through the LitePal replacement beside it.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    public boolean save() {
        return LitePal.insert(this) != -1;
    }
}
