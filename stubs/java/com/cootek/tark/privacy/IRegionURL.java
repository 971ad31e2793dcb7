// Stands in for the tark SDK's IRegionURL: one link per region.
package com.cootek.tark.privacy;

public interface IRegionURL {
    String getCN();

    String getUS();

    String getEEA();

    String getOther();
}
