package com.vellario.app;

/**
 * Type of Master's myFiles field, which nothing sets or reads.
 */
public class MyFiles {
}
