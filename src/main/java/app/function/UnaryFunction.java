package app.function;

/**
 * A function of one argument.
 */
public interface UnaryFunction {
    Object invoke(Object obj);
}
