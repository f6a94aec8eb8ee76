/*
 * Empty class with no fields, methods or behavior.
 */
package com.ixlevia.kenogame;

class StringRequestStub {
}
