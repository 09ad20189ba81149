// Stand-in for the Flutter engine's image decoder request (R8-named): the decode call's options;
// the default decoder reads none.
package imaging;

public class DecodeRequest {}
