package com.brirobex.jimbo_experience_engine.models;

public enum LocationMode {
    // the order of the items is important since they get serialized by ordinal
    MODE_UNSPECIFIED,
    MODE_COARSE,
    /**
     * New modes go after this one so existing ordinals keep their meaning.
     */
    MODE_FINE,
}
