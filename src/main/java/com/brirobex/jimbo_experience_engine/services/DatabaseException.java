/*
 * Checked exception for database failures, with a message and an optional cause.
 */
package com.brirobex.jimbo_experience_engine.services;

/**
 * Exception for database errors.
 */
public class DatabaseException extends Exception {
    DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
