/* Stands in for the WiEngine native libraries (wiskia, xml2, wiengine, wiengine_binding, wisound): empty, so System.loadLibrary finds them. */
