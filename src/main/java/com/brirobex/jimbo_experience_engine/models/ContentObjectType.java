/*
 * Three kinds of content object reference, with no behaviour attached.
 */
package com.brirobex.jimbo_experience_engine.models;

public enum ContentObjectType {
    experience,
    contentObject,
    contentObjectByObjectLink
}
