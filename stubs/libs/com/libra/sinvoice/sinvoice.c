/*
 * Stand-in for the SinVoice library's native part (libsinvoice), which no registry serves: an empty
 * library, so that the app's own System.loadLibrary("sinvoice") succeeds. The Java stand-in
 * SinVoicePlayer beside it does the work. Built by Maven with the machine's gcc (pom.xml).
 */
