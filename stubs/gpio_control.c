/*
 * Stand-in for libgpio_control, the GPIO driver behind com.sys.gpio.gpioJni (a device).
 * ioctl_gpio(pin, 0, v) sets a pin and gives v back, ioctl_gpio(pin, 1, x) reads it;
 * an unknown pin gives -1.
 */
#include <jni.h>

#define PINS 16

static jint pins[PINS];

JNIEXPORT jint JNICALL Java_com_sys_gpio_gpioJni_ioctl_1gpio(JNIEnv *env, jclass cls, jint pin, jint cmd, jint value)
{
    if (pin < 0 || pin >= PINS)
        return -1;
    if (cmd == 0)
        pins[pin] = value;
    return pins[pin];
}
