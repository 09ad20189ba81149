/* Stand-in for the QQ open SDK's packaged safe-edit native library (libqqsafeedit.so here): the
 * app only checks that the library loads (nativelib.NativeLibraryGate) before it creates the SDK;
 * no native method of it is called. Built by the pom with gcc into target/native. */
int qqsafeedit_loaded(void) { return 1; }
