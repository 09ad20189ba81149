package keyboard

/** The view the keyboard manager works for (the Flutter view). */
interface KeyboardViewDelegate
