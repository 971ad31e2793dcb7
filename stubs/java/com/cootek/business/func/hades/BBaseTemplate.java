// Stands in for the cootek business SDK's BBaseTemplate: the SDK's own ad layouts.
package com.cootek.business.func.hades;

public enum BBaseTemplate {
    full_v7_with_large_icon
}
