package ml.dmlc.xgboost4j.java;

/**
 * Custom evaluation hook: a metric name plus a scoring function over raw predictions and the
 * matrix they came from.
 */
public interface IEvaluation {
  /**
   * get evaluate metric
   *
   * @return evalMetric
   */
  String getMetric();

  /**
   * evaluate with predicts and data
   *
   * @param predicts predictions as array
   * @param dmat     data matrix to evaluate
   * @return result of the metric
   */
  float eval(float[][] predicts, DMatrix dmat);
}
