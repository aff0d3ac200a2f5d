/*
 * Checked exception carrying only a message, thrown by the experience database lookups.
 */
package com.brirobex.jimbo_experience_engine.services;

public class ServiceException extends Exception {
    public ServiceException(String errorMessage) {
        super(errorMessage);
    }
}
