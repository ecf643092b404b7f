package com.evrovan.haha.sogouhaha.view.subscaleview.decoder;

/**
 * Interface for image decoding classes Instantiation.  The {@link #create()}
 * method should always return a new instance of the appropriate
 * class.
 *
 */
public interface DecoderFactory<T> {

    /**
     * Create a new instance of the decoder class. The underlying implementation should always
     * return a new instance of the class.
     *
     * @return a new instance of the decoder class.
     */
    T create() throws IllegalAccessException, InstantiationException;

}
