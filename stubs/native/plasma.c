/*
 * Stand-in for the native library "plasma" that AuthorizeActivity loads.
 * It holds no functions: the project writes no makeData decoder.
 */
