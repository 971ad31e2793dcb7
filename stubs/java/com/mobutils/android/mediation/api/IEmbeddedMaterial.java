// Stands in for the ad mediation SDK's IEmbeddedMaterial: the handle of a shown ad.
package com.mobutils.android.mediation.api;

public interface IEmbeddedMaterial {
}
