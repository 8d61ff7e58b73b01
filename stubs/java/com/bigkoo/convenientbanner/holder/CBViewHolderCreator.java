// Stand-in for ConvenientBanner (not served by any registry): makes a new page holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
