package com.ellaza.mapdal;

import java.lang.annotation.Documented;

/**
 * This annotation indicates that the components marked by it are intended for
 * internal use only.
 */
@Documented
@interface Internal {}
