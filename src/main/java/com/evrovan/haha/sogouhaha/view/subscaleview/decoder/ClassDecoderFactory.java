package com.evrovan.haha.sogouhaha.view.subscaleview.decoder;

/**
 * An {@link DecoderFactory} for instantiating decoder objects based on a class.
 */
public class ClassDecoderFactory<T> implements DecoderFactory<T> {

    private Class<? extends T> decoderClass;

    /**
     * Instantiate using the specified class, which must have a no args constructor.
     *
     * @param decoderClass the class to instantiate for each decoder operation.
     */
    public ClassDecoderFactory(Class<? extends T> decoderClass) {
        this.decoderClass = decoderClass;
    }

    /**
     * Each call builds a fresh instance through the no-argument constructor. A missing or
     * inaccessible constructor surfaces as one of the declared exceptions.
     */
    @Override
    public T create() throws IllegalAccessException, java.lang.InstantiationException {
        return decoderClass.newInstance();
    }

}
